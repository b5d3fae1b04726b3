// Stand-in for Cling's ActionArgument: the name of an action's argument.
package org.fourthline.cling.model.meta;

public class ActionArgument {
    private final String name;

    public ActionArgument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
