package com.belrovio.entity;

/**
 * A JD goods link converted by the server; the link comes as the plain data value (rsp_data).
 */
public class DHCC_CommodityJingdongUrlEntity extends DHCC_BaseEntity {
}
