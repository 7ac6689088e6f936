package app.pay;

/**
 * Outcome of a payment. Success only means the payment client finished; the order status on the
 * server decides whether it is paid.
 */
public interface PayCallback {
    void onSuccess();

    void onError(int code, String message);
}
