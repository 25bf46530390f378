/*
 * Works out which module privileges the current user holds in the current instance. It reads the
 * user's shares from the current Instance and walks every privilege of every module. It keeps the
 * privileges whose matching boolean property on a share is true. hasPrivilege rebuilds that list
 * on each call, so a current instance must be set before either method runs.
 */
package sk.selsavo.framework.basics;

import java.util.ArrayList;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.documents.Share;
import sk.selsavo.framework.basics.properties.PropertyBoolean;

public class Privilege {
    
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Each granting share adds the privilege again, so two shares that grant the same privilege
     * put it in the list twice. A user with no shares gets an empty list.
     */
    public static ArrayList<Privilege> getPrivilegesForCurrentUser() {

        //List all modules
        ArrayList<Module> modules = Module.getModules();
        ArrayList<Privilege> privileges = new ArrayList<>();

        //Get current user's shares
        ArrayList<Share> currentUserShares = Instance.getCurrentInstance().getShares().get(ApplicationUniverozum.getCurrentUserName());
        
        if(currentUserShares != null){
            for(Share share : currentUserShares){
                for(Module module : modules){        
                    for(Privilege privilege : module.getPrivileges()){
                        // The key is "PRIVILEGE_" plus the privilege id, e.g. id "EXPORT" reads
                        // "PRIVILEGE_EXPORT". A missing property counts as not granted, and a
                        // property of another type would fail the cast.
                        PropertyBoolean pb = (PropertyBoolean) share.getProperty("PRIVILEGE_" + privilege.getId());
                        if(pb!=null){
                            if(pb.getValue()){
                                privileges.add(privilege);
                            }
                        }
                    }
                }
            }
        }
        return privileges;
    }

    /**
     * Matches ids exactly and case-sensitively; returns false when nothing matches or the user has
     * no shares.
     */
    public static boolean hasPrivilege(String id) {
        for (Privilege privilege : getPrivilegesForCurrentUser()) {
            if (privilege.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
