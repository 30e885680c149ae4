/*
 * Holds the user_status answer on top of the common fields. Every value, numbers and flags
 * included, arrives as a String, so whoever reads it must parse or compare it.
 */
package com.talveria.myapplication.e.e;

/** The user_status answer: balance, transfer flag, payment details and limits. */
public class UserStatusResponse extends ApiResponse {

    /**
     * Null when the answer carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Kept as text; Integer.parseInt on a missing (null) or empty value throws
         * NumberFormatException.
         */
        private String availablePoints;
        private String transferPoint;
        private String upiPaymentId;
        private String upiName;
        /**
         * A flag sent as text, so checks must compare strings such as "1" rather than test a
         * boolean.
         */
        private String paymentOptionActive;
        private String upiMessage;
        /**
         * Each limit is a pair of strings; comparing them as text would order "500" after "50000",
         * so they must be parsed first.
         */
        private String maximumDeposit;
        private String minimumDeposit;
        private String maximumWithdraw;
        private String minimumWithdraw;
        private String maximumBidAmount;
        private String minimumBidAmount;
        private String maximumTransfer;
        private String minimumTransfer;

        public String getAvailablePoints() {
            return availablePoints;
        }

        public String getTransferPoint() {
            return transferPoint;
        }

        public String getUpiPaymentId() {
            return upiPaymentId;
        }

        public String getUpiName() {
            return upiName;
        }

        public String getPaymentOptionActive() {
            return paymentOptionActive;
        }

        public String getUpiMessage() {
            return upiMessage;
        }

        public String getMaximumDeposit() {
            return maximumDeposit;
        }

        public String getMinimumDeposit() {
            return minimumDeposit;
        }

        public String getMaximumWithdraw() {
            return maximumWithdraw;
        }

        public String getMinimumWithdraw() {
            return minimumWithdraw;
        }

        public String getMaximumBidAmount() {
            return maximumBidAmount;
        }

        public String getMinimumBidAmount() {
            return minimumBidAmount;
        }

        public String getMaximumTransfer() {
            return maximumTransfer;
        }

        public String getMinimumTransfer() {
            return minimumTransfer;
        }
    }
}
