/*
 * Holds a user's record as private fields, such as status, names, gender and birthday, and
 * declares no constructors, accessors or other methods.
 */
package com.telvitix.mexico.telvitix;

import java.util.Date;

public class Users {

    private int id;
    private String status;
    private String vigency;
    private String group;
    private String fecing;
    private String access;
    private String paren;
    private String gender;
    private String lastName;
    private String maidenName;
    private String name;
    private Date birthday;
    private int paysheet;
}
