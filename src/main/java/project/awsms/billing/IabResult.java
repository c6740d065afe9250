package project.awsms.billing;

/**
 * The outcome of a billing call: the billing service's response code (0 is success, the negative
 * codes are the helper's own) and a message for the log.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
    }

    public boolean isSuccess() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
