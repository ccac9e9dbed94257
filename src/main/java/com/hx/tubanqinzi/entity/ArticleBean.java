package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 文章列表 (articleapi/article-list)；data 直接是数组
 */
public class ArticleBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String article_id;
        private String article_name;
        private String article_cover_img;
        private String article_addtime;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public void setArticle_name(String article_name) {
            this.article_name = article_name;
        }

        public String getArticle_cover_img() {
            return article_cover_img;
        }

        public void setArticle_cover_img(String article_cover_img) {
            this.article_cover_img = article_cover_img;
        }

        public String getArticle_addtime() {
            return article_addtime;
        }

        public void setArticle_addtime(String article_addtime) {
            this.article_addtime = article_addtime;
        }
    }
}
