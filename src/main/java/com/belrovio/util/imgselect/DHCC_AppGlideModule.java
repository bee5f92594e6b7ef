package com.belrovio.util.imgselect;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的应用模块：注解处理器据此在本包生成 GlideApp
 */
@GlideModule
public class DHCC_AppGlideModule extends AppGlideModule {
}
