package model.shop;

/**
 * A Google Play purchase record as Shop/AddGemAndroid takes it: the purchase data and its
 * signature.
 */
public class AndroidTransactionDataModel {

    private String transactionData;
    private String transactionDataSignature;
}
