package yes.yeseft.server;

/**
 * Handles a POS request; the dispatchers hand each parsed request to one.
 */
public interface TransactionRequestHandler {

	TransactionResponse handleTransactionRequest(TransactionRequest request) throws TransactionProcessingException;
}
