package Interface;

/**
 * Receives the code taken from a retrieved SMS.
 */
public interface SmsListener {
    void messageReceived(String message);
}
