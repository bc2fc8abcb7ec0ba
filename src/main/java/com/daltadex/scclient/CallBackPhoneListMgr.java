/*
 * Builds and persists the call-back phone list shown to the user as two parallel vectors:
 * phoneListLabel holds the display text and phoneListValue holds the number or a section marker at
 * the same index. Profile numbers come from a semicolon-separated info string that the constructor
 * parses once. Recently used numbers come from a serialized Vector in a file under the user's home
 * directory. initialize rebuilds the lists from both sources and picks a default selection, while
 * saveNumber and clearPhoneNumber edit the recent section and rewrite the file. Set the login and
 * remember flags before calling initialize or saveNumber, because the rebuild reads them to decide
 * which sections appear.
 */
package com.daltadex.scclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CallBackPhoneListMgr {

    /**
     * Display text for each row. It is kept index-aligned with phoneListValue, so every add or
     * remove is done on both vectors.
     */
    private Vector phoneListLabel;

    private  Vector phoneListValue;

    /**
     * Recent numbers as stored in the file, newest first, with at most MAX_SAVE_NUMBER entries.
     * saveNumber edits this vector and writes it back whole.
     */
    private  Vector tmpVectorFromFile;

    // "pl"=profile,"rl"=recently used,"el"=empty

    private  boolean isExistRecentlyUsedNumber;
    private boolean isExistProfileNumber;

    /**
     * Row of the newest recent number in the two lists, or -1 while no recent number is listed.
     */
    private int recentlyUsedNumberStartIndex = -1;
    /**
     * Row the list treats as selected; -1 means none.
     */
    private int lastSelectedIndex = -1;
    private boolean isLoginUser = true; // yes
    private boolean rememberPhoneNumber = false; // no
    // phone numbers parsed from the call phone info
    private List callPhoneNumberList;

    private static final int MAX_SAVE_NUMBER = 5;
    private static final String FILE_NAME =".webex" + File.separator +
            "callbacknumber.bak";

    /**
     * Bit flags for labelAbleState; ABLE_ALL is ABLE_MYPROFILE | ABLE_RECENT.
     */
    public final int ABLE_ALL = 0x03, ABLE_MYPROFILE = 0x01,
    ABLE_RECENT = 0x02, ABLE_NONE = 0x00;
    /**
     * Records which sections hold real numbers. It is rebuilt from the two exist flags in
     * initialize and clearPhoneNumber.
     */
    private int labelAbleState = ABLE_NONE;

    /**
     * Values stored for title and placeholder rows, so those rows can be told apart from numbers.
     * getValueAtIndex also returns emptyLabel for a row outside the list.
     */
    public final String emptyLabel = "el";
    public final String profileLabel = "pl";
    public final String recentLabel = "rl";

    public final static String SYMBOL_COMMA = ",";
    public final static String SYMBOL_DASH = "-";
    public final static String SYMBOL_SEMICOLON = ";";

    // positions in callPhoneNumberList
    private static final int INDEX_OFFICE_PHONE = 0; // office phone
    /**
     * Cell phone is field 1. Because the profile title sits at row 0, index 1 is also the row of
     * the first profile entry, which is why initSelectedItem and clearPhoneNumber select it.
     */
    private static final int INDEX_CELL_PHONE = 1; // cell phone
    // alternate phone labels, each followed by its number
    private static final int INDEX_ALTERNATE_LABEL_1 = 2;
    /**
     * Fields 2 and 4 hold labels and the fields after them (3 and 5) hold their numbers, so the
     * info string carries six fields in all.
     */
    private static final int INDEX_ALTERNATE_LABEL_2 = 4;

    /**
     * Static, so this setting is shared by every instance.
     */
    private static boolean showCallBackNum = true;
    private boolean teleNeedNotPress1;
    private String fileName;

    public CallBackPhoneListMgr() {
        this(null);
    }

    /**
     * Resolves the recent-number file under user.home, or under "." when that property is unset,
     * and parses the profile info. A null info string gives six empty profile fields.
     */
    public CallBackPhoneListMgr(String strCallPhoneInfo) {
        String path = System.getProperty("user.home", ".");
        fileName = new String(path + File.separator + FILE_NAME);
        phoneListLabel = new Vector(MAX_SAVE_NUMBER);
        phoneListValue = new Vector(MAX_SAVE_NUMBER);
        tmpVectorFromFile = new Vector(MAX_SAVE_NUMBER);
        callPhoneNumberList = parseCallPhoneInfo(strCallPhoneInfo);
    }

    /**
     * The flags and start index are cleared first because the rebuild only ever sets them.
     * initSelectedItem and the labelAbleState bits then read the rebuilt flags.
     */
    public void initialize() {
        isExistRecentlyUsedNumber = false;
        isExistProfileNumber = false;
        labelAbleState = ABLE_NONE;
        recentlyUsedNumberStartIndex = -1;
        resetPhoneNumbers();
        initCallBackNumberList();
        initSelectedItem();

        if (isExistProfileNumber)
            labelAbleState |= ABLE_MYPROFILE;
        if (isExistRecentlyUsedNumber)
            labelAbleState |= ABLE_RECENT;
    }

    public void setLoginUser(boolean bStatus) {
        isLoginUser = bStatus;
    }

    public boolean getShowCallBackNum() {
        return showCallBackNum;
    }

    public void setShowCallBackNum(boolean b) {
        showCallBackNum = b;
    }

    public void setRememberPhoneNumber(boolean bStatus) {
        rememberPhoneNumber = bStatus;
    }

    public boolean getRememberPhoneNumber() {
        return rememberPhoneNumber;
    }

    public void setTeleNeedNotPress1(boolean bStatus) {
        teleNeedNotPress1 = bStatus;
    }

    public boolean getTeleNeedNotPress1() {
        return teleNeedNotPress1;
    }

    /**
     * Recent numbers win over profile numbers. When any recent number exists the newest is
     * selected; otherwise row 1, the first profile entry, is selected if the profile has numbers.
     */
    private void initSelectedItem() {
        if (!isExistRecentlyUsedNumber && !isExistProfileNumber) {
            this.setLastSelectedIndex(-1); // nothing selected
        } else {
            // exist recent,select recent,exist profile ,select profile
            if (!isExistProfileNumber) {
                this.setLastSelectedIndex(recentlyUsedNumberStartIndex);
            } else if (isExistRecentlyUsedNumber) {
                this.setLastSelectedIndex(recentlyUsedNumberStartIndex);
            } else {// select the first profile entry
                this.setLastSelectedIndex(INDEX_CELL_PHONE);
            }
        }
    }

    public boolean isExistProfileNumber(){
        return isExistProfileNumber;
    }

    public Vector getPhoneListLabel() {
        return phoneListLabel;
    }

    public boolean isLoginUser() {
        return isLoginUser;
    }

    public int getAbleState() {
        return labelAbleState;
    }

    /**
     * Returns the value column for a row: a number, or a section marker for title and placeholder
     * rows. Any index outside the list, such as -1, gives emptyLabel.
     */
    public String getValueAtIndex(int index) {
        if (phoneListValue == null) {
            return emptyLabel;
        }
        if (index >= 0 && index < phoneListValue.size()) {
            return phoneListValue.elementAt(index).toString();
        } else {
            return emptyLabel;
        }
    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public void setLastSelectedIndex(int index) {
        lastSelectedIndex = index;
    }

    // insert or update lastPhoneNumber to the label array and save in the file
    public void saveNumber(String lastPhoneNumber) {
        // Empty input is ignored. Otherwise the lists are rebuilt from the file, the number is
        // moved or added to the front of the recent section, and the file is rewritten. For
        // example, a file holding A,B,C,D,E becomes F,A,B,C,D after saving F, and C,A,B,D,E after
        // saving C.
        if (lastPhoneNumber == null || lastPhoneNumber.length() == 0) {
            return;
        }

        // always need to read from file
        resetPhoneNumbers();
        // Rebuilding refreshes tmpVectorFromFile and the rows from disk, so the edits below start
        // from the stored list. When a login user does not remember numbers the stored list stays
        // empty, so the duplicate and size checks are skipped.
        initCallBackNumberList();
        if (tmpVectorFromFile == null) {
            tmpVectorFromFile = new Vector();
        } else if (tmpVectorFromFile.size() > 0) {
            // A number that is already stored is removed from both places, so it is re-added at
            // the front rather than listed twice.
            if (tmpVectorFromFile.contains(lastPhoneNumber)) {
                tmpVectorFromFile.remove(lastPhoneNumber);
                int labelIndex = phoneListLabel.indexOf(lastPhoneNumber);
                if (labelIndex >= 0) {
                    phoneListLabel.remove(labelIndex);
                    phoneListValue.remove(labelIndex);
                }
            } else if (tmpVectorFromFile.size() == MAX_SAVE_NUMBER) {
                // At five stored numbers the oldest is dropped. It is the last element of the file
                // list and, since the recent section ends the lists, also their last row.
                tmpVectorFromFile.removeElementAt(MAX_SAVE_NUMBER - 1);
                int iSize = phoneListLabel.size();
                phoneListLabel.remove(iSize - 1);
                phoneListValue.remove(iSize - 1);
            }
        }
        tmpVectorFromFile.add(0, lastPhoneNumber);
        // remove "None" label from array and add first phone number
        if (!isExistRecentlyUsedNumber) {
            // This is the first recent number. The "None" placeholder is the last row, so removing
            // it leaves the size equal to the row where recent numbers begin.
            isExistRecentlyUsedNumber = true;
            // remove "None", set start index
            phoneListLabel.remove(phoneListLabel.size() - 1);
            phoneListValue.remove(phoneListValue.size() - 1);
            recentlyUsedNumberStartIndex = phoneListLabel.size();
            labelAbleState |= ABLE_RECENT;
        }
        // Newest numbers sit right after the recent title, matching the file order.
        phoneListLabel.add(recentlyUsedNumberStartIndex, lastPhoneNumber);
        phoneListValue.add(recentlyUsedNumberStartIndex, lastPhoneNumber);

        // The file is written whether or not rememberPhoneNumber is set.
        writeObjectToFile(tmpVectorFromFile, fileName);
        // Selection moves to the new number unless the selected row already holds it.
        if (!lastPhoneNumber.equals(this.getValueAtIndex(lastSelectedIndex))) {
            this.setLastSelectedIndex(recentlyUsedNumberStartIndex);
        }
    }

    // adds the recent title followed by a "None" entry
    private void initForReadNull() {
        // Appends the recent title and a "None" row, both valued recentLabel.
        // isExistRecentlyUsedNumber and the start index are left unchanged.
        if (phoneListLabel == null || phoneListValue == null) {
            return;
        }
        phoneListLabel.addElement("-- Recently used numbers --");
        phoneListLabel.addElement("None");
        phoneListValue.addElement(recentLabel);
        phoneListValue.addElement(recentLabel);
    }

    private void initProfileNumber() {
        String strLabelResource = "";
        String strValueResource = "";

        int nAddedTimes = 0;
        // add each non-empty profile number after the title
        for (int i = 0; i <= INDEX_ALTERNATE_LABEL_2; i++) {
            if (i == INDEX_OFFICE_PHONE) {
                strLabelResource = "Office phone";
                strValueResource = (String) callPhoneNumberList.get(i);
            } else if (i == INDEX_CELL_PHONE) {
                strLabelResource = "Cell phone";
                strValueResource = (String) callPhoneNumberList.get(i);
            } else if (i >= INDEX_ALTERNATE_LABEL_1) {
                strLabelResource = (String) callPhoneNumberList.get(i);
                strValueResource = (String) callPhoneNumberList.get(++i);
            }

            // Blank numbers are skipped, so the profile section lists only fields that hold a
            // number. For an alternate number the label shown is its label field.
            if (strValueResource != null && strValueResource.trim().length() > 0) {
                phoneListLabel.addElement(strLabelResource);
                phoneListValue.addElement(strValueResource);
                nAddedTimes++;
            }
        }

        // nAddedTimes=0 means profile number is empty
        if (nAddedTimes == 0) {
            // With no profile number, a single placeholder row valued profileLabel stands in, and
            // isExistProfileNumber is left false.
            phoneListLabel.addElement("You have not set up phone numbers");
            phoneListValue.addElement(profileLabel);
        }

        isExistProfileNumber = (nAddedTimes != 0);
    }

    // first init isLoginUser and RememberPhoneNum in this file , then init
    // PhoneList
    private void initCallBackNumberList() {
        // Only a login user gets the profile section, with its title at row 0 followed by the
        // entries. If that user does not remember numbers, the recent section is just the
        // placeholder and the file is not read. Other users skip straight to reading the file.
        if (isLoginUser) {
            // add title for show phone number
            phoneListLabel.addElement("-- Phone numbers in my profile --");
            phoneListValue.addElement(profileLabel);

            // add my profile number
            initProfileNumber();

            if (!rememberPhoneNumber) {
                initForReadNull();
                return;
            }
        }

        // read phone number from disk , insert into label array
        Object tmpObject = null;
        Vector tmpNumberFromFile = null;
        try {
            // A missing or unreadable file and an empty stored list all produce the placeholder
            // section.
            tmpObject = readObjectFromFile(fileName);
            // file not exist, return none, and insert into
            if (tmpObject == null) {
                initForReadNull();
                return;
            } else {
                tmpNumberFromFile = new Vector();
                // The cast expects the file to hold a Vector; anything else throws
                // ClassCastException, which the catch below turns into the placeholder.
                tmpNumberFromFile = (Vector) tmpObject;
            }
        } catch (Exception ex) {
            initForReadNull();
            return;
        }

        if (tmpNumberFromFile != null && tmpNumberFromFile.size() > 0) {
            isExistRecentlyUsedNumber = true;
            // tmpVectorFromFile gets its own copy of the stored list for saveNumber to edit and
            // write back.
            tmpVectorFromFile = (Vector) tmpNumberFromFile.clone();
            phoneListLabel.addElement("-- Recently used numbers --");
            phoneListValue.addElement(recentLabel);
            // The size after the title is the row of the first (newest) stored number. For
            // example, a profile title plus two entries plus the recent title gives 4.
            recentlyUsedNumberStartIndex = phoneListLabel.size();// record
            // first index of the recently used numbers

            String saveNumber = "";

            // save the last save number into label array, last save number is
            // the first number
            for (int i = 0; i < tmpNumberFromFile.size(); i++) {
                saveNumber = (String) tmpNumberFromFile.elementAt(i);
                phoneListLabel.addElement(saveNumber);
                phoneListValue.addElement(saveNumber);
            }
        } else {
            initForReadNull();
        }
    }

    // phoneNumber[0000-90099228]
    public String splitCountryCode(String phoneNumber) {
        // Returns the text before the first dash, so "0000-90099228" gives "0000". No dash, or a
        // dash at position 0, gives an empty string.
        String strCountryCode = "";
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            return strCountryCode;
        }

        int nFirstDashIndex = phoneNumber.indexOf(CallBackPhoneListMgr.SYMBOL_DASH);
        if (nFirstDashIndex > 0) {
            strCountryCode = phoneNumber.substring(0, nFirstDashIndex);
        }
        return strCountryCode;
    }

    // phoneNumber[0000-90099228]
    public String splitPhoneNumber(String phoneNumber) {
        // Returns the text after the first dash, so "1-408-5551234" gives "408-5551234". Without a
        // dash the result is empty.
        String strNumberCode = "";
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            return strNumberCode;
        }

        int nFirstDashIndex = phoneNumber.indexOf(CallBackPhoneListMgr.SYMBOL_DASH);
        if (nFirstDashIndex >= 0) {
            strNumberCode = phoneNumber.substring(nFirstDashIndex + 1);
        }
        return strNumberCode;
    }

    private static String parseCountryCodeAndNumberFromPage(
            String strCountryInfo, int index) {
        // Label fields (2 and 4) and empty fields are returned unchanged.
        if (strCountryInfo.length() <= 0 || index == INDEX_ALTERNATE_LABEL_1
                || index == INDEX_ALTERNATE_LABEL_2)
            return strCountryInfo;
        int nFirstIntervalIndex = 0, nSecondIntervalIndex = 0, nThirdIntervalIndex = 0;
        String strTmpCountryCode = "", strTmpAreaCode = "", strSubAddress = "";
        nFirstIntervalIndex = strCountryInfo
        .indexOf(CallBackPhoneListMgr.SYMBOL_COMMA);
        nSecondIntervalIndex = strCountryInfo.indexOf(
                CallBackPhoneListMgr.SYMBOL_COMMA, nFirstIntervalIndex + 1);
        nThirdIntervalIndex = strCountryInfo.indexOf(
                CallBackPhoneListMgr.SYMBOL_COMMA, nSecondIntervalIndex + 1);

        // A number field has the form "country,area,number", and any further comma parts are
        // dropped. "1,408,5551234" becomes "1-408-5551234", and "86,,1234567", with its blank area
        // code, becomes "86-1234567".
        strTmpCountryCode = strCountryInfo.substring(0, nFirstIntervalIndex);
        strTmpAreaCode = strCountryInfo.substring(nFirstIntervalIndex + 1,
                nSecondIntervalIndex);
        // indexOf returns -1 when there is no third comma, and the number then runs to the end of
        // the field.
        if (nThirdIntervalIndex > 0) {
            strSubAddress = strCountryInfo.substring(
                    nSecondIntervalIndex + 1, nThirdIntervalIndex);
        } else {
            strSubAddress = strCountryInfo.substring(nSecondIntervalIndex + 1);
        }

        if (strTmpAreaCode.trim().length() > 0) {
            strCountryInfo = strTmpCountryCode
            + CallBackPhoneListMgr.SYMBOL_DASH + strTmpAreaCode
            + CallBackPhoneListMgr.SYMBOL_DASH + strSubAddress;
        } else {
            strCountryInfo = strTmpCountryCode
            + CallBackPhoneListMgr.SYMBOL_DASH + strSubAddress;
        }
        return strCountryInfo;
    }

    /**
     * Splits the info string on semicolons into fields in order: office, cell, label 1, number 1,
     * label 2, number 2. Each field is reformatted by its position. The text after the last
     * semicolon becomes the final field, so n semicolons give n+1 fields.
     */
    public static List parseCallPhoneInfo(String strCallPhoneInfo) {
        List callPhoneNumberList = new ArrayList(6);
        String strTmpCallPhoneNumber = "";
        String strSubAddress = "";
        int nFirstIntervalIndex = 0;
        int nLabelCount = 0;
        // no list reads as a profile without numbers: its six fields empty
        strTmpCallPhoneNumber = strCallPhoneInfo == null ? ";;;;;" : strCallPhoneInfo;
        while ((nFirstIntervalIndex = strTmpCallPhoneNumber
                .indexOf(CallBackPhoneListMgr.SYMBOL_SEMICOLON)) >= 0) {
            strSubAddress = strTmpCallPhoneNumber.substring(0,
                    nFirstIntervalIndex);
            strTmpCallPhoneNumber = strTmpCallPhoneNumber
            .substring(nFirstIntervalIndex + 1);
            callPhoneNumberList
            .add(parseCountryCodeAndNumberFromPage(strSubAddress,
                    nLabelCount++));
        }
        callPhoneNumberList.add(parseCountryCodeAndNumberFromPage(
                strTmpCallPhoneNumber, nLabelCount++));
        return callPhoneNumberList;
    }

    /**
     * Empties both row lists and the copy of the stored numbers. The flags and start index are
     * left for callers to reset.
     */
    private void resetPhoneNumbers() {
        if (phoneListLabel != null) {
            phoneListLabel.removeAllElements();
        }
        if (phoneListValue != null) {
            phoneListValue.removeAllElements();
        }
        if (tmpVectorFromFile != null) {
            tmpVectorFromFile.removeAllElements();
        }
    }

    // clear the data from file and pholist
    public void clearPhoneNumber() {
        // Stores an empty list, so a later read finds no numbers and shows the placeholder.
        writeObjectToFile(new Vector(), fileName);
        // find the rec_start
        int indexNone = phoneListLabel.indexOf("-- Recently used numbers --");
        int i = phoneListLabel.size() - 1;
        while (i > indexNone) {
            phoneListLabel.remove(i);
            phoneListValue.remove(i);
            i--;
        }
        phoneListLabel.addElement("None");
        phoneListValue.addElement(recentLabel);

        // labelAbleState is rebuilt from the flags as in initialize, so only ABLE_MYPROFILE can
        // remain set.
        isExistRecentlyUsedNumber = false;
        labelAbleState = ABLE_NONE;
        if (isExistProfileNumber) {
            labelAbleState |= ABLE_MYPROFILE;
        }
        if (isExistRecentlyUsedNumber) {
            labelAbleState |= ABLE_RECENT;
        }

        // Selection becomes row 1, the first profile entry, when the profile has numbers, and -1
        // otherwise.
        if (!isExistRecentlyUsedNumber() && !isExistProfileNumber()) {
            this.setLastSelectedIndex(-1);
        } else if (isExistProfileNumber()) {
            this.setLastSelectedIndex(INDEX_CELL_PHONE);
        }
    }

    public boolean isExistRecentlyUsedNumber() {
        return isExistRecentlyUsedNumber;
    }
    /**
     * Writes vData with Java object serialization, replacing any previous content. Returns false
     * if the file cannot be created, for example when its directory does not exist, or if writing
     * fails. Errors while closing are ignored.
     */
    public static boolean writeObjectToFile(Object vData, String fileName) {
        File f = new File(fileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                return false;
            }
        }
        FileOutputStream fosFile = null;
        ObjectOutputStream oosObject = null;
        try {
            fosFile = new FileOutputStream(f);
            oosObject = new ObjectOutputStream(fosFile);
            oosObject.writeObject(vData);
        } catch (Exception ioe) {
            return false;
        } finally {
            try {
                if (oosObject != null) {
                    oosObject.close();
                }
                if (fosFile != null) {
                    fosFile.close();
                }
            } catch (Exception ioe) {
            }
        }
        return true;
    }

    /**
     * Returns the deserialized object, or null when the file is missing or reading fails for any
     * reason. Callers therefore cannot tell a missing file from a damaged one.
     */
    public static Object readObjectFromFile(String strFileName) {
        Object object = null;
        File f = new File(strFileName);
        if (!f.exists()) {
            return null;
        }
        FileInputStream fisFile = null;
        ObjectInputStream oisObject = null;
        try {
            fisFile = new FileInputStream(f);
            oisObject = new ObjectInputStream(fisFile);
            object = oisObject.readObject();
        } catch (Exception ioe) {
            return null;
        } finally {
            try {
                if (oisObject != null) {
                    oisObject.close();
                }
                if (fisFile != null) {
                    fisFile.close();
                }
            } catch (Exception ioe) {
            }
        }
        return object;
    }
}
