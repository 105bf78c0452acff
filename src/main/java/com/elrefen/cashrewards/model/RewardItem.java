/*
 * Database-mapped reward entry like Reward, but with int points and no type or internal value; key
 * is kept out of the stored data.
 */
package com.elrefen.cashrewards.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

public class RewardItem {
    @Exclude
    public String key;

    @PropertyName("name")
    public String name;

    @PropertyName("points")
    public int points;

    @PropertyName("image_resource")
    public String imageResource;

    @PropertyName("description")
    public String description;

    @PropertyName("active")
    public boolean active;
}
