/*
 * Describes one board category: an id, a name, a type flag and its list of BoardEntity boards, all
 * stored and returned as set.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * 版块大分类Entity
 */
public class ForumListEntity {
    private int board_category_id; //大分类id
    private String board_category_name; //大分类名
    /**
     * An unset type reads as 0, so such a category is not marked as common; by the field comment
     * only 1 carries that meaning.
     */
    private int board_category_type; //1表示是常用的
    /**
     * board_list is null until set and is returned by reference, so edits through the getter
     * change this category's boards.
     */
    private List<BoardEntity> board_list;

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

    public void setBoard_category_id(int board_category_id) {
        this.board_category_id = board_category_id;
    }

    public void setBoard_category_name(String board_category_name) {
        this.board_category_name = board_category_name;
    }

    public void setBoard_category_type(int board_category_type) {
        this.board_category_type = board_category_type;
    }

    public void setBoard_list(List<BoardEntity> board_list) {
        this.board_list = board_list;
    }
}
