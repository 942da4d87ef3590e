/*
 * Models the user-info reply as one flat bean. The rs, errcode and head wrapper of the forum
 * results sits beside the profile fields at the top level. body nests three lists: profileList of
 * text entries, and creditList and creditShowList of numeric ones. There is no logic beyond
 * getters, setters and a toString that prints only some of the fields.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of user/userinfo, cached as the session's user. rs 1 is success; errcode "50000000" means
 * logged out.
 */
public class UserInfo {
    /**
     * rs, errcode and head have the same names and types as in ResultResponse and UploadPic, so a
     * check written for one reads the others the same way.
     */
    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    /**
     * uid and the other ints default to 0 when the reply lacks their key, so a uid of 0 can also
     * mean the field was not sent.
     */
    private int uid;
    private String name;
    private String icon;
    /**
     * gender is a raw int, with no named values in this class.
     */
    private int gender;
    /**
     * email, mobile and signature are plain strings that stay null when absent.
     */
    private String email;
    private String mobile;
    private String userTitle;
    private int level;
    private int score;
    /**
     * gold_num, topic_num, reply_posts_num and essence_num keep the reply's snake_case keys,
     * unlike userTitle, so each name must match its key as spelled.
     */
    private int gold_num;
    private int topic_num;
    private int reply_posts_num;
    private int essence_num;
    /**
     * isFriend is an int, not a boolean, so callers compare it as a number.
     */
    private int isFriend;
    private String signature;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGold_num() {
        return gold_num;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }

    public int getReply_posts_num() {
        return reply_posts_num;
    }

    public void setReply_posts_num(int reply_posts_num) {
        this.reply_posts_num = reply_posts_num;
    }

    public int getEssence_num() {
        return essence_num;
    }

    public void setEssence_num(int essence_num) {
        this.essence_num = essence_num;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * toString leaves out body, email, mobile, signature and most counts, so a logged instance
     * shows only the wrapper, uid, name, icon and score.
     */
    @Override
    public String toString() {
        return "UserInfo{" + "rs=" + rs + ", errcode='" + errcode + '\'' + ", head=" + head + ", uid=" + uid + ", name='" + name + '\'' + ", icon='" + icon + '\'' + ", score=" + score + '}';
    }

    /**
     * creditList and creditShowList both use CreditListEntity, so one entry type serves two lists
     * that the reply sends separately.
     */
    public static class BodyEntity {
        private List<ProfileListEntity> profileList;
        private List<CreditListEntity> creditList;
        private List<CreditListEntity> creditShowList;

        public List<ProfileListEntity> getProfileList() {
            return profileList;
        }

        public void setProfileList(List<ProfileListEntity> profileList) {
            this.profileList = profileList;
        }

        public List<CreditListEntity> getCreditList() {
            return creditList;
        }

        public void setCreditList(List<CreditListEntity> creditList) {
            this.creditList = creditList;
        }

        public List<CreditListEntity> getCreditShowList() {
            return creditShowList;
        }

        public void setCreditShowList(List<CreditListEntity> creditShowList) {
            this.creditShowList = creditShowList;
        }

        /**
         * ProfileListEntity stores data as a string while CreditListEntity stores it as an int, so
         * the same key name carries text in one and a number in the other.
         */
        public static class ProfileListEntity {
            private String type;
            private String title;
            private String data;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }

        public static class CreditListEntity {
            private String type;
            private String title;
            /**
             * data defaults to 0 when absent, so a credit of 0 and a missing one look the same.
             */
            private int data;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getData() {
                return data;
            }

            public void setData(int data) {
                this.data = data;
            }
        }
    }
}
