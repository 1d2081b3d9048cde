package com.common.insight.bean;

import android.os.StatFs;

/**
 * Snapshot of one StatFs reading. The fields keep the getter names and do not follow later changes
 * to the filesystem.
 */
public class UserInfoStatFsData {
    /**
     * The total number of blocks on the filesystem.
     * Some filesystems have more than 2^31 blocks. Use getBlockCountLong() instead.
     */
    public int getBlockCount;//系统将磁盘划分成一个个的簇，这个记录了磁盘可划分成多少个簇。 blockCount = "／" 的大小 ／ "BLOCK_SIZE大小"

    /**
     * Returns the total number of blocks on the filesystem.
     * This value represents the number of data blocks addressable by the filesystem, and does not generally indicate the usable storage capacity of the file system.
     * Use getAvailableBytes() or getFreeBytes() instead.
     */

    public long getBlockCountLong;//系统将磁盘划分成一个个的簇，这个记录了磁盘可划分成多少个簇。 blockCount = "／" 的大小 ／ "BLOCK_SIZE大小"

    /**
     * The size, in bytes, of a block on the filesystem.
     * Some filesystems have more than 2^31 blocks. Use getBlockSizeLong() instead.
     */
    public int getBlockSize;// 每个簇的大小（字节）

    /**
     * Returns the size, in bytes, of a block on the filesystem.
     */
    public long getBlockSizeLong;// 每个簇的大小（字节）

    /**
     * The number of blocks on the filesystem that are available for applications to use.
     * Some filesystems have more than 2^31 blocks. Use getAvailableBlocksLong() instead.
     */
    public int getAvailableBlocks;// 应用可用的簇数量

    /**
     * Returns the number of blocks on the filesystem that are available for applications to use.
     */
    public long getAvailableBlocksLong;// 应用可用的簇数量

    /**
     * The number of free blocks, including blocks reserved by the root user.
     * Some filesystems have more than 2^31 blocks. Use getFreeBlocksLong() instead.
     */
    public int getFreeBlocks;// 空闲的簇数量（包含 root 保留的簇）

    /**
     * Returns the number of free blocks, including blocks reserved by the root user.
     */
    public long getFreeBlocksLong;// 空闲的簇数量（包含 root 保留的簇）

    /**
     * Returns the number of free bytes.
     */
    public long getFreeBytes;// 空余空间（簇大小 * 空余簇数量）

    /**
     * Returns the total size in bytes of the underlying filesystem.
     * 总空间
     */
    public long getTotalBytes;// 总空间

    /**
     * Returns the number of bytes available to this process.
     * 可用空间
     */
    public long getAvailableBytes;// 可用空间

    /**
     * fs must not be null. Every field is filled during construction.
     */
    public UserInfoStatFsData(StatFs fs) {
        setData(fs);
    }

    /**
     * Overwrites every field, so one instance can be refreshed from a new StatFs.
     */
    public void setData(StatFs fs) {
        // The int variants can overflow on large filesystems. The Long variants beside them keep
        // the full value.
        getBlockCount = fs.getBlockCount();
        getBlockCountLong = fs.getBlockCountLong();
        getBlockSize = fs.getBlockSize();
        getBlockSizeLong = fs.getBlockSizeLong();
        getAvailableBlocks = fs.getAvailableBlocks();
        getAvailableBlocksLong = fs.getAvailableBlocksLong();
        getFreeBlocks = fs.getFreeBlocks();
        getFreeBlocksLong = fs.getFreeBlocksLong();
        getFreeBytes = fs.getFreeBytes();
        // Total bytes is block count times block size. For example, 1,000,000 blocks of 4096 bytes
        // gives 4,096,000,000, which is already past the int range.
        getTotalBytes = fs.getTotalBytes();
        getAvailableBytes = fs.getAvailableBytes();
    }
}
