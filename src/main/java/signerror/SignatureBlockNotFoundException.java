package signerror;

/**
 * The APK has no APK Signing Block in front of its central directory.
 */
public final class SignatureBlockNotFoundException extends Exception {
    public SignatureBlockNotFoundException(String message) {
        super(message);
    }
}
