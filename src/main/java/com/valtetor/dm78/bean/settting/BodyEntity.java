/*
 * Groups the body of a settings reply: a server time, several nested settings objects, an untyped
 * module list and a list of per-forum post settings. Each part is stored and returned as given,
 * with no defaults, so any section never set stays null and callers must check before walking into
 * it.
 */
package com.valtetor.dm78.bean.settting;

import com.valtetor.dm78.bean.ExternInfoEntity;

import java.util.List;

public class BodyEntity {
    private ExternInfoEntity externInfo;
    /**
     * Kept as the raw string, with no parsing into a time type.
     */
    private String serverTime;
    private MiscEntity misc;
    private PluginEntity plugin;
    private ForumEntity forum;
    private PortalEntity portal;
    private UserEntity user;
    private MessageEntity message;
    /**
     * The element type is left open as List<?>, so readers can only treat entries as Object.
     */
    private List<?> moduleList;
    private List<PostInfoEntity> postInfo;

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public MiscEntity getMisc() {
        return misc;
    }

    public PluginEntity getPlugin() {
        return plugin;
    }

    public ForumEntity getForum() {
        return forum;
    }

    public PortalEntity getPortal() {
        return portal;
    }

    public UserEntity getUser() {
        return user;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public List<?> getModuleList() {
        return moduleList;
    }

    public List<PostInfoEntity> getPostInfo() {
        return postInfo;
    }

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setMisc(MiscEntity misc) {
        this.misc = misc;
    }

    public void setPlugin(PluginEntity plugin) {
        this.plugin = plugin;
    }

    public void setForum(ForumEntity forum) {
        this.forum = forum;
    }

    public void setPortal(PortalEntity portal) {
        this.portal = portal;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public void setModuleList(List<?> moduleList) {
        this.moduleList = moduleList;
    }

    public void setPostInfo(List<PostInfoEntity> postInfo) {
        this.postInfo = postInfo;
    }

    /**
     * Nested parts print through their own toString, and null ones print as null. PostInfoEntity
     * defines no toString, so postInfo entries show as class name and hash. postInfo is printed
     * before moduleList, the reverse of field order.
     */
    @Override
    public String toString() {
        return "BodyEntity{" +
                "externInfo=" + externInfo +
                ", serverTime='" + serverTime + '\'' +
                ", misc=" + misc +
                ", plugin=" + plugin +
                ", forum=" + forum +
                ", portal=" + portal +
                ", user=" + user +
                ", message=" + message +
                ", postInfo=" + postInfo +
                ", moduleList=" + moduleList +
                '}';
    }
}
