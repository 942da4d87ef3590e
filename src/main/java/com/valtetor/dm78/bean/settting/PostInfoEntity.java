/*
 * Ties an int fid to one post-settings object and one topic-settings object. It defines no
 * toString, so printing it gives the class name and hash code.
 */
package com.valtetor.dm78.bean.settting;

public class PostInfoEntity {
    private int fid;
    private PostEntity post;
    private TopicEntity topic;

    public int getFid() {
        return fid;
    }

    public PostEntity getPost() {
        return post;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setPost(PostEntity post) {
        this.post = post;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }
}
