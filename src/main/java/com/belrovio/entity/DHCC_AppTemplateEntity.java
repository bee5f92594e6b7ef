/*
 * Adds the colour template to the response envelope. Both colours stay strings as sent, so parsing
 * them, and handling a null, is up to the caller.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * The app's colour template: the theme gradient's start and end colours.
 */
public class DHCC_AppTemplateEntity extends DHCC_BaseEntity {

    /**
     * Null when the response carries no template.
     */
    private Template template;

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public static class Template implements Serializable {
        private String color_start;
        private String color_end;

        public String getColor_start() {
            return color_start;
        }

        public void setColor_start(String color_start) {
            this.color_start = color_start;
        }

        public String getColor_end() {
            return color_end;
        }

        public void setColor_end(String color_end) {
            this.color_end = color_end;
        }
    }
}
