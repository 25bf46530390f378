package sk.selsavo.framework.basics;

import java.util.ArrayList;

/**
 * A part of the application with its own privileges. All modules of the process are kept here.
 */
public class Module {

    private static ArrayList<Module> modules = new ArrayList<>();
    private ArrayList<Privilege> privileges = new ArrayList<>();

    public static ArrayList<Module> getModules() {
        return modules;
    }

    public ArrayList<Privilege> getPrivileges() {
        return privileges;
    }
}
