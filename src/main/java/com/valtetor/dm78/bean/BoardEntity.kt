/*
 * A board record that can be put into an Android Parcel, so it can be passed between components or
 * saved as instance state. The Parcel constructor and writeToParcel must handle the twelve fields
 * in exactly the same order. Identity in equals and hashCode rests on only three fields: board_id,
 * board_child and board_name.
 */
package com.valtetor.dm78.bean

import android.os.Parcel
import android.os.Parcelable

class BoardEntity() : Parcelable {


    var board_id: Int = 0
    var board_name: String? = null
    var description: String? = null
    var board_child: Int = 0
    var board_img: String? = null
    var last_posts_date: String? = null
    var board_content: Int = 0
    var forumRedirect: String? = null
    var td_posts_num: Int = 0
    var topic_total_num: Int = 0
    var posts_total_num = 0
    var is_focus = 0



    /**
     * Called only through CREATOR.createFromParcel. It reads the fields in the order writeToParcel
     * wrote them, so reordering, adding or removing a field on one side alone shifts every later
     * value into the wrong property.
     */
    protected constructor(`in`: Parcel) : this() {
        this@BoardEntity.board_id = `in`.readInt()
        this@BoardEntity.board_name = `in`.readString()
        this@BoardEntity.description = `in`.readString()
        this@BoardEntity.board_child = `in`.readInt()
        this@BoardEntity.board_img = `in`.readString()
        this@BoardEntity.last_posts_date = `in`.readString()
        this@BoardEntity.board_content = `in`.readInt()
        this@BoardEntity.forumRedirect = `in`.readString()
        this@BoardEntity.td_posts_num = `in`.readInt()
        this@BoardEntity.topic_total_num = `in`.readInt()
        this@BoardEntity.posts_total_num = `in`.readInt()
        this@BoardEntity.is_focus = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two boards are equal when board_id, board_child and board_name match, with two null names
     * counting as equal. The other fields are ignored, so boards differing only in counts, image
     * or description compare equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as BoardEntity?

        if (this.board_id != that!!.board_id) return false
        if (this.board_child != that.board_child) return false
        return if (this.board_name != null) this.board_name == that.board_name else that.board_name == null

    }

    /**
     * Combines the same three fields as equals, so equal boards hash alike. A null board_name adds
     * 0. For example, id 5, null name and child 2 give 31*(31*5+0)+2 = 4807.
     */
    override fun hashCode(): Int {
        var result = this.board_id
        result = 31 * result + if (this.board_name != null) this.board_name!!.hashCode() else 0
        result = 31 * result + this.board_child
        return result
    }

    override fun toString(): String {
        return "BoardEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", board_child=" + board_child +
                ", board_img='" + board_img + '\''.toString() +
                ", last_posts_date='" + last_posts_date + '\''.toString() +
                ", board_content=" + board_content +
                ", forumRedirect='" + forumRedirect + '\''.toString() +
                ", td_posts_num=" + td_posts_num +
                ", topic_total_num=" + topic_total_num +
                ", posts_total_num=" + posts_total_num +
                ", is_focus=" + is_focus +
                '}'.toString()
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back. Nullable
     * strings are written with writeString, which readString can return as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.board_id)
        dest.writeString(this.board_name)
        dest.writeString(this.description)
        dest.writeInt(this.board_child)
        dest.writeString(this.board_img)
        dest.writeString(this.last_posts_date)
        dest.writeInt(this.board_content)
        dest.writeString(this.forumRedirect)
        dest.writeInt(this.td_posts_num)
        dest.writeInt(this.topic_total_num)
        dest.writeInt(this.posts_total_num)
        dest.writeInt(this.is_focus)
    }

    /**
     * Named CREATOR as Parcelable requires. newArray returns an array of nulls that the framework
     * fills.
     */
    companion object CREATOR : Parcelable.Creator<BoardEntity> {
        override fun createFromParcel(parcel: Parcel): BoardEntity {
            return BoardEntity(parcel)
        }

        override fun newArray(size: Int): Array<BoardEntity?> {
            return arrayOfNulls(size)
        }
    }
}
