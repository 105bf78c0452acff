/*
 * Maps one entry of the "rewards" node, with @PropertyName tying each field to its snake_case
 * database key; key is excluded from storage and filled in from the snapshot key.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

public class Reward {

    @Exclude
    public String key;

    @PropertyName("type")
    public String type;

    @PropertyName("name")
    public String name;

    @PropertyName("points")
    public long points;

    @PropertyName("internal_value")
    public double internalValue;

    @PropertyName("image_resource")
    public String imageResource;

    @PropertyName("description")
    public String description;

    @PropertyName("active")
    public boolean active;
}
