/*
 * Document kind whose new instances are filed in the users folder.
 */
package sk.selsavo.framework.basics.documents;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;

public class User extends Document{
    
    public User(){
        setFolder(ApplicationUniverozum.FOLDER_USERS);
    }
}
