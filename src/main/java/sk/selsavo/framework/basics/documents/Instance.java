/*
 * Represents one instance document and answers what access a user has to it. A static field holds
 * the instance the app is working in. Shares from the shares folder that belong to this instance
 * are loaded lazily into a map from user key to a list of shares. The role checks fold each user's
 * list into one share code, reading the state property when VERSION_NEW is set and the type
 * property otherwise.
 */
package sk.selsavo.framework.basics.documents;

import java.util.ArrayList;
import java.util.HashMap;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.helpers.Logger;

public class Instance extends Document {

    public static String DZIO_INSTANCE = "SERVER-1494933289-852631";
    public static String DZIO_OLD_INSTANCE = "SERVER-1480620462-548046";

    /**
     * Shared by every caller of the static getters. It stays null until setCurrentInstance is
     * called, and while it is null getCurrentInstanceId returns null.
     */
    private static Instance currentInstance;

    public Instance() {     
        setFolder(ApplicationUniverozum.FOLDER_INSTANCES);
    }

    public static Instance getCurrentInstance() {
        return currentInstance;
    }

    public static String getCurrentInstanceId() {
        return getCurrentInstance() != null ? getCurrentInstance().id.getValue() : null;
    }

    public static void setCurrentInstance(Instance currentInstance) {
        Instance.currentInstance = currentInstance;
    }

    private HashMap<String, ArrayList<Share>> shares;

    /**
     * Restricts the shares folder query to this instance's id before loading, then groups the
     * loaded shares. The new version groups by userName; otherwise shares are grouped by title,
     * which Share.beforeSave lower-cased on save. Each call replaces the whole map.
     */
    public void loadShares() {
        Folder sharesFolder = ApplicationUniverozum.FOLDER_SHARES.getFolder();
        sharesFolder.getFolderQuery().setInstanceId(id.getValue());
        sharesFolder.loadDocuments(Constants.NO_ID);
        shares = new HashMap<String, ArrayList<Share>>();
        // The double cast assumes the folder holds only Share documents; any other kind would
        // throw ClassCastException in this loop.
        for (Share share : (ArrayList<Share>) (ArrayList) sharesFolder.getDocuments()) {
            if (ApplicationUniverozum.VERSION_NEW) {
                // Creates the list on a key's first share, so later shares with the same key
                // append to it.
                if (shares.get(share.userName.getValue()) == null) {
                    shares.put(share.userName.getValue(), new ArrayList<Share>());
                }
                shares.get(share.userName.getValue()).add(share);
            } else {
                if (shares.get(share.title.getValue()) == null) {
                    shares.put(share.title.getValue(), new ArrayList<Share>());
                }
                Logger.log("Adding share " + share.title.getValue() + " - " + share.type.getValue());
                shares.get(share.title.getValue()).add(share);
            }
        }
    }

    /**
     * Loads at most once per Instance, on first use; call loadShares directly to refresh. The
     * empty map set here is replaced by the one loadShares builds.
     */
    public HashMap<String, ArrayList<Share>> getShares() {
        if (shares == null) {
            shares = new HashMap<String, ArrayList<Share>>();
            loadShares();
        }
        return shares;
    }

    /**
     * A user counts as shared only with at least one share whose code is not no access; a missing
     * or empty list gives false.
     */
    public boolean isSharedForUserName(String userName) {
        if (getShares().get(userName) == null || getShares().get(userName).size() == 0) {
            Logger.log("No share");
            return false;
        } else {
            if (hasNoAccess(userName)) {
                Logger.log("Has no access");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Reader codes apply only while nothing else is set, but author, editor, depositor or owner
     * codes always overwrite. So reader wins only when it is the sole granted role. Reader then
     * author ends as author (false), author then reader stays author (false), and reader alone
     * gives true. The user must have a share list.
     */
    public boolean isReader(String userName) {
        int state = Share.TYPE_NO_ACCESS;
        for (Share share : getShares().get(userName)) {
            if (ApplicationUniverozum.VERSION_NEW) {
                if (share.state.getValue() == Share.TYPE_READER) {
                    if (state == Share.TYPE_NO_ACCESS) {
                        state = Share.TYPE_READER;
                    }
                } else if (share.state.getValue() == Share.TYPE_AUTHOR || share.state.getValue() == Share.TYPE_EDITOR || share.state.getValue() == Share.TYPE_DEPOSITOR || share.state.getValue() == Share.TYPE_OWNER) {
                    state = share.state.getValue();
                }
            } else {
                if (share.type.getValue() == Share.TYPE_READER) {
                    if (state == Share.TYPE_NO_ACCESS) {
                        state = Share.TYPE_READER;
                    }
                } else if (share.type.getValue() == Share.TYPE_AUTHOR || share.type.getValue() == Share.TYPE_EDITOR || share.type.getValue() == Share.TYPE_DEPOSITOR || share.type.getValue() == Share.TYPE_OWNER) {
                    state = share.type.getValue();
                }
            }
        }
        if (state == Share.TYPE_READER) {
            return true;
        }
        return false;
    }

    /**
     * True when any share has the author code; other codes are ignored, so a user holding both
     * owner and author shares still counts as author.
     */
    public boolean isAuthor(String userName) {
        int state = Share.TYPE_NO_ACCESS;
        for (Share share : getShares().get(userName)) {
            if (ApplicationUniverozum.VERSION_NEW) {
                if (share.state.getValue() == Share.TYPE_AUTHOR) {
                    if (state == Share.TYPE_NO_ACCESS) {
                        state = share.state.getValue();
                    }
                }
            } else {
                if (share.type.getValue() == Share.TYPE_AUTHOR) {
                    if (state == Share.TYPE_NO_ACCESS) {
                        state = share.type.getValue();
                    }
                }
            }
        }
        if (state == Share.TYPE_AUTHOR) {
            return true;
        }
        return false;
    }


    /**
     * True when any share has the owner code, whatever the user's other shares are.
     */
    public boolean isOwner(String userName) {
        int state = Share.TYPE_NO_ACCESS;
        for (Share share : getShares().get(userName)) {
            if (ApplicationUniverozum.VERSION_NEW) {
                 if (share.state.getValue() == Share.TYPE_OWNER) {
                     if (state == Share.TYPE_NO_ACCESS) {
                         state = share.state.getValue();
                     }
                 }
            } else {
                if (share.type.getValue() == Share.TYPE_OWNER) {
                    if (state == Share.TYPE_NO_ACCESS) {
                        state = share.type.getValue();
                    }
                }
            }
        }
        if (state == Share.TYPE_OWNER) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the last code that is not no access. The result is true only when every share has the
     * no access code, or when the list is empty.
     */
    public boolean hasNoAccess(String userName) {
        int state = Share.TYPE_NO_ACCESS;
        for (Share share : getShares().get(userName)) {
            if (ApplicationUniverozum.VERSION_NEW) {
                 if (share.state.getValue() != Share.TYPE_NO_ACCESS) {
                     state = share.state.getValue();
                 }
            } else {
                if (share.type.getValue() != Share.TYPE_NO_ACCESS) {
                    state = share.type.getValue();
                }
            }
        }
        if (state == Share.TYPE_NO_ACCESS) {
            return true;
        }
        return false;
    }
}
