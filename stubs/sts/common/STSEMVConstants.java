package sts.common;

/**
 * STAND-IN for the constants interface of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. It holds only the constants the tree reads (processUKTransaction
 * implements this interface): the ISO 8583 / EMV transaction type codes (the first byte of tag 9C,
 * packed BCD) for goods with cashback and for cash only. jpos.YESEFTConst does not declare them, so
 * the simple names stay unambiguous in processUKTransaction.
 */
public interface STSEMVConstants {

	/** Transaction type 09: goods and services with cashback. */
	byte[] ISO_CASHBACK = { (byte)0x09 };

	/** Transaction type 01: cash only. */
	byte[] ISO_CASHONLY = { (byte)0x01 };
}
