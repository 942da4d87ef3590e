/*
 * Describes a group of boards: a category id, name and type plus a list of BoardEntity, and it can
 * serve as a MultiItemEntity row. Equality and hashing cover all four fields, and toString prints
 * them.
 */
package com.valtetor.dm78.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BoardCategoryListEntity implements MultiItemEntity {

    private int board_category_id;
    private String board_category_name;
    private int board_category_type;
    private List<BoardEntity> board_list;

    /**
     * Checks the exact class, then the two ints, then compares name and list null-safely. List
     * equality follows List.equals, which needs the same size and pairwise-equal BoardEntity
     * elements in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoardCategoryListEntity that = (BoardCategoryListEntity) o;

        if (board_category_id != that.board_category_id) return false;
        if (board_category_type != that.board_category_type) return false;
        if (board_category_name != null ? !board_category_name.equals(that.board_category_name) : that.board_category_name != null)
            return false;
        // Two null lists count as equal, but a null list never equals an empty one.
        return board_list != null ? board_list.equals(that.board_list) : that.board_list == null;

    }

    public int getBoard_category_id() {
        return board_category_id;
    }

    public String getBoard_category_name() {
        return board_category_name;
    }

    public int getBoard_category_type() {
        return board_category_type;
    }

    public List<BoardEntity> getBoard_list() {
        return board_list;
    }

    /**
     * Returns 0 for every instance regardless of board_category_type, so all categories report the
     * same item type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with multiplier 31. Example: id=2 with a null name
        // gives 31*2+0=62 before the type is added. The list adds List.hashCode, so reordering
        // boards usually changes the hash.
        int result = board_category_id;
        result = 31 * result + (board_category_name != null ? board_category_name.hashCode() : 0);
        result = 31 * result + board_category_type;
        result = 31 * result + (board_list != null ? board_list.hashCode() : 0);
        return result;
    }

    public void setBoard_category_id(int board_category_id) {
        this.board_category_id = board_category_id;
    }

    public void setBoard_category_name(String board_category_name) {
        this.board_category_name = board_category_name;
    }

    public void setBoard_category_type(int board_category_type) {
        this.board_category_type = board_category_type;
    }

    /**
     * Changing any field after the object is stored in a HashSet or used as a HashMap key changes
     * its hash, and the object can then no longer be found there.
     */
    public void setBoard_list(List<BoardEntity> board_list) {
        this.board_list = board_list;
    }

    @Override
    public String toString() {
        return "BoardCategoryListEntity{" +
                "board_category_id=" + board_category_id +
                ", board_category_name='" + board_category_name + '\'' +
                ", board_category_type=" + board_category_type +
                ", board_list=" + board_list +
                '}';
    }
}
