/*
 * User account record that Parceler can parcel: identity, sign-in fields, phone, profile text,
 * image link, referral code, wallet balance, active state and an Address. App.USER holds the
 * current one. Access to the fields is uneven: id, referralCode and walletBalance can only be
 * read, while countryCode, gender, dateOfBirth, accountCreationTime and active can only be
 * written.
 */
package com.lansaria.plustworooms.model;

import org.parceler.Parcel;

@Parcel
public class User {

    /**
     * With no setter, only direct field access such as Parceler's can give id a value; a new User
     * has id 0.
     */
    int id;
    String name;
    String email;
    String password;
    String countryCode;
    long phone;
    String gender;
    /**
     * dateOfBirth and accountCreationTime are kept as text; nothing here parses them or checks
     * their format.
     */
    String dateOfBirth;
    String accountCreationTime;
    String imageLink;
    String referralCode;
    /**
     * walletBalance is read-only here, so its value comes only from how the object was filled.
     */
    double walletBalance;
    boolean active;
    Address address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAccountCreationTime(String accountCreationTime) {
        this.accountCreationTime = accountCreationTime;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
