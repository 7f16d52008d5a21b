/*
 * Describes one node of a template ad layout as a tree, filled from json by a reflective parser
 * such as Gson, because the class has no setters or constructors. Each node carries a type string,
 * a Values style block and rows of child nodes, so a layout is read top-down: the node's own style
 * first, then each row of children in order. Any key missing from the json leaves its field at
 * null or 0, so readers must expect null values and children.
 */
package com.ab.ads.entity.express;

import java.io.Serializable;
import java.util.List;

/**
 * 模板广告的布局描述（由 json 解析）：每个节点有类型、样式和按行排列的子节点
 */
public class ExpressAdBean implements Serializable {

    private String type;
    private Values values;
    /**
     * The outer list holds the rows and each inner list the nodes of one row. It is null when the
     * json has no children key, so check it before iterating.
     */
    private List<List<ExpressAdBean>> children;

    public String getType() {
        return type;
    }

    public Values getValues() {
        return values;
    }

    public List<List<ExpressAdBean>> getChildren() {
        return children;
    }

    /**
     * 节点样式，尺寸单位为 dp
     */
    public static class Values implements Serializable {
        /**
         * Every size and spacing here is a float in dp that stays 0 when absent, so a node with no
         * width or height in the json reads as 0 rather than unset.
         */
        private float width;
        private float height;
        private float ratio;
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private float marginLeft;
        private float marginTop;
        private float marginRight;
        private float marginBottom;
        private float fontSize;
        /**
         * Both colors are kept as the raw json strings; nothing here parses or checks them.
         */
        private String fontColor;
        private String color;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getRatio() {
            return ratio;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingBottom() {
            return paddingBottom;
        }

        public float getMarginLeft() {
            return marginLeft;
        }

        public float getMarginTop() {
            return marginTop;
        }

        public float getMarginRight() {
            return marginRight;
        }

        public float getMarginBottom() {
            return marginBottom;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getColor() {
            return color;
        }
    }
}
