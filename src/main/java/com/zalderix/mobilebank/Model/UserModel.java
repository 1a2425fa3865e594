/*
 * Holds one user's member ID, first and last name, session, email, mobile, CIF and an error
 * message as public strings. Each accessor reads or writes its one field directly, so a direct
 * field write and a setter call have the same effect.
 */
package com.zalderix.mobilebank.Model;

public class UserModel {

    public String MemberID;
    public String FName;
    public String LName;
    public String UserSession;
    public String Email;
    public String Mobile;
    public String CIF;
    /**
     * Lives in the same object as the user data; no other setter clears it, so it keeps its last
     * value until setErrorMessage changes it.
     */
    public String errorMessage;

    public String getMemberID() {
            return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    public String getUserSession() {
        return UserSession;
    }

    public void setUserSession(String UserSession) {
        this.UserSession = UserSession;
    }
    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getCIF() {
        return CIF;
    }

    public void setCIF(String CIF) {
        this.CIF = CIF;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
