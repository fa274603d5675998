// Stand-in for the Freshchat SDK's chat user (see Freshchat.java): names and phone only.
package com.freshchat.consumer.sdk;

/**
 * Holds the chat user's first and last names and phone with its country code in memory.
 */
public class FreshchatUser {
    private String firstName;
    private String lastName;
    private String phoneCountryCode;
    private String phone;

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getPhoneCountryCode() { return phoneCountryCode; }

    public String getPhone() { return phone; }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
