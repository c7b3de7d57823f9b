package com.ralderia.merchant.android.manage.commentManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of backStoreComment: the store's overall score, its number of comments, the count per
 * score, the comment tags with their counts, and one page of comments.
 */
public class CommentResult implements Serializable {
    @Expose
    @SerializedName("score")
    private ScoreType score;
    @Expose
    @SerializedName("commentSize")
    private long commentSize;
    @Expose
    @SerializedName("listScore")
    private List<ListScore> listScoreList;
    @Expose
    @SerializedName("commentTag")
    private List<CommentTag> commentTagList;
    @Expose
    @SerializedName("storeComment")
    private List<CommentItem> storeCommentList;

    public ScoreType getScore() {
        return score;
    }

    public long getCommentSize() {
        return commentSize;
    }

    public List<ListScore> getListScoreList() {
        return listScoreList;
    }

    public List<CommentTag> getCommentTagList() {
        return commentTagList;
    }

    public List<CommentItem> getStoreCommentList() {
        return storeCommentList;
    }

    /**
     * A tag customers gave in comments, and how many comments carry it.
     */
    public static class CommentTag implements Serializable {
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("tag")
        private String tag;
        @Expose
        @SerializedName("count")
        private long count;

        public long getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public long getCount() {
            return count;
        }
    }

    /**
     * How many comments gave one score (1 to 5).
     */
    public static class ListScore implements Serializable {
        @Expose
        @SerializedName("score")
        private int score;
        @Expose
        @SerializedName("count")
        private long count;

        public int getScore() {
            return score;
        }

        public long getCount() {
            return count;
        }
    }
}
