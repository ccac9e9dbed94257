/*
 * Read-only holder for an article list response: a numeric code plus a list of DataBean entries,
 * each carrying id, title, cover image path and add time as strings.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 文章列表 (articleapi/article-list)；data 直接是数组
 */
public class ArticleBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * These fields have no setters or constructor, so only reflection or deserialization can fill
     * them; until then every getter returns null.
     */
    public static class DataBean {

        private String article_id;
        private String article_name;
        private String article_cover_img;
        private String article_addtime;

        public String getArticle_id() {
            return article_id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getArticle_cover_img() {
            return article_cover_img;
        }

        public String getArticle_addtime() {
            return article_addtime;
        }
    }
}
