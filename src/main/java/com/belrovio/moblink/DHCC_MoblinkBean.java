/*
 * Plain data holder for a MobLink scene's target page. Values are set field by field and read back
 * through the getters; type stays 0 and the strings stay null until set.
 */
package com.belrovio.moblink;

/**
 * The page a MobLink scene leads to: the page's route name, with the scene's id, type, link, path
 * and title.
 */
public class DHCC_MoblinkBean {

    private String page;
    private String id;
    private int type;
    private String url;
    private String path;
    private String title;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
