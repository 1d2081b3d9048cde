/*
 * Plain data holder for one comment, with an author object and a reply-target object nested
 * inside. Each getter and setter returns or stores its field unchanged with no validation, so
 * unset fields read as null or zero.
 */
package com.weldator.book.bkreader.bean;

public class CommentBean {

    private String _id;
    private String content;
    private AuthorBean author;
    private int likeCount;
    private int floor;
    private ReplyToBean replyTo;
    /**
     * The creation time is kept as a raw string and is not parsed into a date here.
     */
    private String created;

    public AuthorBean getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public int getFloor() {
        return floor;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ReplyToBean getReplyTo() {
        return replyTo;
    }

    public String get_id() {
        return _id;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyTo(ReplyToBean replyTo) {
        this.replyTo = replyTo;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
