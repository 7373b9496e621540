/*
 * Serializable holder for a name, a type and an order, all Strings with plain getters and setters.
 * It has no ORMLite annotations and is not among the tables DatabaseHelper creates.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class HotSearchArea implements Serializable {

    private String sh_name;

    private String sh_type;

    /**
     * Kept as text, so sorting by it compares characters: "10" sorts before "9" unless the values
     * are parsed first.
     */
    private String sh_order;

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getSh_type() {
        return sh_type;
    }

    public void setSh_type(String sh_type) {
        this.sh_type = sh_type;
    }

    public String getSh_order() {
        return sh_order;
    }

    public void setSh_order(String sh_order) {
        this.sh_order = sh_order;
    }


}
