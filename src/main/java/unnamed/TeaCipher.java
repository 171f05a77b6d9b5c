/*
 * Encrypts a byte array into a Base64 string and decrypts raw bytes back, using a 16-byte key.
 * encrypt lays out a header byte holding the pad length, then random pad and salt bytes, the data
 * and seven zero bytes, and passes each full 8-byte block to processBlock. decrypt reverses this
 * through loadNextBlock: it checks the length is block-aligned and the tail is zero, and returns
 * null on any mismatch. Both methods share the instance's iv, outBuffer and offset fields, so one
 * instance must not run two calls at once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

// 16-round TEA over 8-byte blocks, each block chained to the previous one, with random padding.
public final class TeaCipher
{
  private static Random random = new SecureRandom();
  private byte[] iv;
  private byte[] key;
  private byte[] outBuffer;
  private int padCount;
  private int pos;
  private int prevOffset;
  private int outOffset;
  private int consumed;
  private byte[] workBlock;
  private boolean firstBlock;

  /**
   * Only 16-byte keys are accepted; the array is stored as given.
   */
  public TeaCipher(byte[] key)
  {
    if ((key == null) || (key.length != 16))
      throw new IllegalArgumentException("Key length must be 16!");
    this.firstBlock = true;
    this.key = key;
  }

  /**
   * Chains one block. It XORs the 8 pending bytes with the previous output block, or with the
   * zeroed iv for the first block, and enciphers the result. It then XORs that with the previous
   * block's pre-cipher value held in iv, saves the new pre-cipher bytes as iv and advances
   * outOffset by 8.
   */
  private void processBlock()
  {
    this.pos = 0;
    while (this.pos < 8)
    {
      if (this.firstBlock)
        this.workBlock[this.pos] = ((byte)(this.workBlock[this.pos] ^ this.iv[this.pos]));
      else
        this.workBlock[this.pos] = ((byte)(this.workBlock[this.pos] ^ this.outBuffer[(this.prevOffset + this.pos)]));
      this.pos = (1 + this.pos);
    }
    byte[] enciphered = encipher(this.workBlock);
    System.arraycopy(enciphered, 0, this.outBuffer, this.outOffset, 8);
    this.pos = 0;
    while (this.pos < 8)
    {
      this.outBuffer[(this.outOffset + this.pos)] = ((byte)(this.outBuffer[(this.outOffset + this.pos)] ^ this.iv[this.pos]));
      this.pos = (1 + this.pos);
    }
    System.arraycopy(this.workBlock, 0, this.iv, 0, 8);
    this.prevOffset = this.outOffset;
    this.outOffset += 8;
    this.pos = 0;
    this.firstBlock = false;
  }

  /**
   * XORs the next 8 input bytes into iv, deciphers it, and advances consumed and outOffset by 8.
   * If the input ends inside the block, it returns true with iv partly mixed and offsets
   * unchanged; it returns false only when decipher yields null.
   */
  private boolean loadNextBlock(byte[] data, int length)
  {
    boolean success = true;
    this.pos = 0;
    while (this.pos < 8)
    {
      if (this.consumed + this.pos >= length)
        return success;
      this.iv[this.pos] = ((byte)(this.iv[this.pos] ^ data[(0 + this.outOffset + this.pos)]));
      this.pos = (1 + this.pos);
    }
    this.iv = decipher(this.iv);
    if (this.iv == null)
    {
      success = false;
    }
    else
    {
      this.consumed += 8;
      this.outOffset += 8;
      this.pos = 0;
    }
    return success;
  }

  /**
   * Reads four bytes big-endian as an unsigned 32-bit value. The value never exceeds 32 bits, so
   * high is 0 and combined equals low; for example, bytes 80 00 00 01 give 2147483649.
   */
  private static long readLongBE(byte[] data, int offset)
  {
    int end = offset + 4;
    long value = 0L;
    for (int j = offset; ; j++)
      if (j < end)
      {
        value = value << 8 | data[j] & 0xFF;
      }
      else
      {
        long low = 0xFFFFFFFFL & value;
        long high = value >>> 32;
        long combined = high | low;
        return combined;
      }
  }

  private byte[] encipher(byte[] block)
  {
    try
    {
      long v0 = readLongBE(block, 0);
      long v1 = readLongBE(block, 4);
      long k0 = readLongBE(this.key, 0);
      long k1 = readLongBE(this.key, 4);
      long k2 = readLongBE(this.key, 8);
      long k3 = readLongBE(this.key, 12);
      long sum = 0L;
      int i = 16;
      while (i > 0)
      {
        // Every sum and half is masked to 32 bits to mimic unsigned int arithmetic inside a long.
        long rawSum = sum + 2654435769L;
        long sumMask = 4294967295L;
        sum = rawSum & sumMask;
        long rawV0 = v0 + ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1);
        long v0Mask = 4294967295L;
        v0 = rawV0 & v0Mask;
        long rawV1 = v1 + ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3);
        long v1Mask = 4294967295L;
        v1 = rawV1 & v1Mask;
        i--;
      }
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8);
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeInt((int)v0);
      dataStream.writeInt((int)v1);
      dataStream.close();
      byte[] result = byteStream.toByteArray();
      return result;
    }
    catch (IOException e)
    {
      // in-memory stream; the block stays null
    }
    return null;
  }

  private byte[] decipher(byte[] block)
  {
    try
    {
      long v0 = readLongBE(block, 0);
      long v1 = readLongBE(block, 4);
      long k0 = readLongBE(this.key, 0);
      long k1 = readLongBE(this.key, 4);
      long k2 = readLongBE(this.key, 8);
      long k3 = readLongBE(this.key, 12);
      // The starting sum is the step added 16 times and masked to 32 bits: 16 × 2654435769 =
      // 42470972304, minus 9 × 2^32, gives 3816266640. Each round then undoes one encipher round
      // in reverse order.
      long sum = 3816266640L;
      int i = 16;
      while (i > 0)
      {
        long rawV1 = v1 - ((v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3);
        long v1Mask = 4294967295L;
        v1 = rawV1 & v1Mask;
        long rawV0 = v0 - ((v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1);
        long v0Mask = 4294967295L;
        v0 = rawV0 & v0Mask;
        long rawSum = sum - 2654435769L;
        long sumMask = 4294967295L;
        sum = rawSum & sumMask;
        i--;
      }
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8);
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeInt((int)v0);
      dataStream.writeInt((int)v1);
      dataStream.close();
      byte[] result = byteStream.toByteArray();
      return result;
    }
    catch (IOException e)
    {
      // in-memory stream; the block stays null
    }
    return null;
  }

  public final String encrypt(byte[] data)
  {
    int remaining = data.length;
    this.workBlock = new byte[8];
    this.iv = new byte[8];
    this.pos = 1;
    this.padCount = 0;
    this.prevOffset = 0;
    this.outOffset = 0;
    this.firstBlock = true;
    // The pad count makes pad + data + 10 a multiple of 8. Five data bytes give 15 % 8 = 7, so 1
    // pad byte and a 16-byte output; six data bytes give 0 pad bytes and also 16 bytes.
    this.pos = ((remaining + 10) % 8);
    if (this.pos != 0)
      this.pos = (8 - this.pos);
    this.outBuffer = new byte[this.pos + remaining + 10];
    // low three bits of the first byte carry the padding length
    this.workBlock[0] = ((byte)(random.nextInt() & 0xF8 | this.pos));
    // Random pad bytes fill positions 1 to pos, and pos then moves past them.
    for (int j = 1; j <= this.pos; j++)
      this.workBlock[j] = ((byte)(random.nextInt() & 0xFF));
    this.pos = (1 + this.pos);
    for (int m = 0; m < 8; m++)
      this.iv[m] = 0;
    this.padCount = 1;
    // Two random salt bytes follow the pad; a full block is enciphered as soon as pos reaches 8.
    while (this.padCount <= 2)
    {
      if (this.pos < 8)
      {
        this.workBlock[this.pos++] = ((byte)(random.nextInt() & 0xFF));
        this.padCount = (1 + this.padCount);
      }
      if (this.pos == 8)
        processBlock();
    }
    int index = 0;
    while (remaining > 0)
    {
      if (this.pos < 8)
      {
        this.workBlock[this.pos++] = data[index];
        index++;
        remaining--;
      }
      if (this.pos == 8)
        processBlock();
    }
    this.padCount = 1;
    // Seven zero bytes end the output, and decrypt checks them.
    while (this.padCount <= 7)
    {
      if (this.pos < 8)
      {
        this.workBlock[this.pos++] = 0;
        this.padCount = (1 + this.padCount);
      }
      if (this.pos == 8)
        processBlock();
    }
    return Base64Encoder.encode(this.outBuffer);
  }

  public final byte[] decrypt(byte[] data)
  {
    int length = data.length;
    this.prevOffset = 0;
    this.outOffset = 0;
    byte[] source = new byte[8];
    // Input that is shorter than two blocks or not block-aligned is rejected.
    if ((length % 8 != 0) || (length < 16))
      return null;
    this.iv = decipher(data);
    // The first deciphered block carries the pad count in its low three bits. A 16-byte input with
    // pad 1 leaves 16 - 1 - 10 = 5 data bytes.
    this.pos = (this.iv[0] & 0x7);
    int remaining = length - this.pos - 10;
    if (remaining < 0)
      return null;
    for (int i = 0; i < source.length; i++)
      source[i] = 0;
    this.outBuffer = new byte[remaining];
    this.prevOffset = 0;
    this.outOffset = 8;
    this.consumed = 8;
    this.pos = (1 + this.pos);
    this.padCount = 1;
    // Skips the two salt bytes and loads the next block when the position reaches 8.
    while (this.padCount <= 2)
    {
      if (this.pos < 8)
      {
        this.pos = (1 + this.pos);
        this.padCount = (1 + this.padCount);
      }
      if (this.pos == 8)
      {
        if (!loadNextBlock(data, length))
          return null;
        source = data;
      }
    }
    int index = 0;
    while (remaining != 0)
    {
      if (this.pos < 8)
      {
        // Each plain byte is the previous ciphertext byte XOR the deciphered value; while source
        // is still the zero array, this yields the first block's bytes directly.
        this.outBuffer[index] = ((byte)(source[(0 + this.prevOffset + this.pos)] ^ this.iv[this.pos]));
        index++;
        remaining--;
        this.pos = (1 + this.pos);
      }
      if (this.pos == 8)
      {
        // prevOffset points at the block just consumed, before loadNextBlock moves outOffset on.
        this.prevOffset = (this.outOffset - 8);
        if (!loadNextBlock(data, length))
          return null;
        source = data;
      }
    }
    // trailing padding must decode to zeros
    this.padCount = 1;
    while (this.padCount < 8)
    {
      if (this.pos < 8)
      {
        // A nonzero tail byte fails the padding check and makes decrypt return null.
        if ((source[(0 + this.prevOffset + this.pos)] ^ this.iv[this.pos]) != 0)
          return null;
        this.pos = (1 + this.pos);
      }
      if (this.pos == 8)
      {
        this.prevOffset = this.outOffset;
        if (!loadNextBlock(data, length))
          return null;
        source = data;
      }
      this.padCount = (1 + this.padCount);
    }
    return this.outBuffer;
  }
}
