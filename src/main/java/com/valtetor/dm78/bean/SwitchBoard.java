package com.valtetor.dm78.bean;

/**
 * Event: show the board of this name in the community tabs.
 */
public class SwitchBoard {
    private String curSwitchBoardName;

    public SwitchBoard(String curSwitchBoardName) {
        this.curSwitchBoardName = curSwitchBoardName;
    }

    public String getCurSwitchBoardName() {
        return curSwitchBoardName;
    }

    public void setCurSwitchBoardName(String curSwitchBoardName) {
        this.curSwitchBoardName = curSwitchBoardName;
    }
}
