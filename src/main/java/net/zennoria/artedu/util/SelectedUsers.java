/*
 * Keeps the current selection of users as two parallel lists, ids and header photos, where the
 * same index in each refers to the same user. A shared instance comes from the synchronized
 * getInstance. addUser, removeUser and clearUsers change both lists together to keep the indexes
 * aligned. The getters return the internal lists themselves, so changes callers make to them
 * affect this state directly.
 */
package net.zennoria.artedu.util;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.model.response.UserAccount;

public class SelectedUsers {
    private List<Long> userIds;
    private List<String> headerPhotos;
    private static SelectedUsers instance;


    public SelectedUsers() {
        this.userIds = new ArrayList<>();
        this.headerPhotos = new ArrayList<>();
    }

    public static synchronized SelectedUsers getInstance() {
        if (instance == null) {
            instance = new SelectedUsers();
        }
        return instance;
    }

    /**
     * indexOf compares the boxed id by equals. A user not in the selection gives -1, and
     * remove(-1) throws IndexOutOfBoundsException, so check containsUser first. The int index
     * selects remove by position, applied to both lists.
     */
    public void removeUser(UserAccount userAccount){
        int index = userIds.indexOf(userAccount.id);
        headerPhotos.remove(index);
        userIds.remove(index);
    }
    /**
     * Does not check for duplicates, so adding a user twice stores two entries.
     */
    public void addUser(UserAccount userAccount){
        this.headerPhotos.add(userAccount.headerPhoto);
        this.userIds.add(userAccount.id);
    }
    public List<Long> getUserIds(){
        return this.userIds;
    }
    public List<String> getHeaderPhotos(){
        return this.headerPhotos;
    }
    public void clearUsers(){
        headerPhotos.clear();
        userIds.clear();
    }
    public boolean containsUser(Long id){
        return userIds.indexOf(id) != -1;
    }
    /**
     * Both lists must have the same length and order, otherwise ids and photos no longer line up
     * by index.
     */
    public void addUsers(List<String> headerPhotos, List<Long> ids) {
        this.userIds.addAll(ids);
        this.headerPhotos.addAll(headerPhotos);
    }
}
