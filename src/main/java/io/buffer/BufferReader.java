/*
 * Reads fixed-size values from a window of a ByteBuffer, where positions count from offset and are
 * checked against limit.
 */
package io.buffer;

import java.nio.ByteBuffer;

import util.ChannelUtil;

public class BufferReader
{
  public int order;
  public ByteBuffer buffer;
  // 当前实际读取的开始偏移
  public int offset;
  // 当前实际读取的最大字节数
  public int limit;

  public BufferReader()
  {
    if (ChannelUtil.instance == null)
    {
      ChannelUtil.instance = new ChannelUtil();
    }
  }

  /**
   * 读取2字节, 超出范围时返回 0
   */
  public final int readShort(final int aPosition)
  {
    // Both bytes must fall inside limit. Example: with limit 4, position 2 reads the bytes at
    // offset+2 and offset+3, while position 3 returns 0.
    return aPosition + 1 < limit ? buffer.getShort(offset + aPosition) : 0;
  }
}
