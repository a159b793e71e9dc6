package unnamed;

/**
 * One fixed boolean network run over the words of a shared CipherState. The byte arrays are part
 * of the signature only; the implementations neither read nor write them.
 */
interface BlockFunction {
    void processBlock(byte[] input, byte[] output);
}
