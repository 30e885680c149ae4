/*
 * Holds the get_user_details answer on top of the common fields. The snake_case field names match
 * the JSON keys, so Gson's default naming maps them without annotations.
 */
package com.talveria.myapplication.e.e;

/** The get_user_details answer: profile, bank and payment contacts. */
public class UserDetailsResponse extends ApiResponse {

    /**
     * Null when the answer has no data object, for example on a failure code, so callers must
     * check before reading profile fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String username;
        private String mobile;
        private String email;
        /**
         * Renaming any of these fields breaks its mapping and leaves it null after parsing.
         */
        private String account_holder_name;
        private String bank_account_no;
        private String ifsc_code;
        private String bank_name;
        private String branch_address;
        private String paytm_mobile_no;
        private String phonepe_mobile_no;
        private String gpay_mobile_no;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAccount_holder_name() {
            return account_holder_name;
        }

        public String getBank_account_no() {
            return bank_account_no;
        }

        public String getIfsc_code() {
            return ifsc_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBranch_address() {
            return branch_address;
        }

        public String getPaytm_mobile_no() {
            return paytm_mobile_no;
        }

        public String getPhonepe_mobile_no() {
            return phonepe_mobile_no;
        }

        public String getGpay_mobile_no() {
            return gpay_mobile_no;
        }
    }
}
