package com.qq.gdt.action.storage;

/**
 * 可存进 RecordBuffer 的记录: 由 toContent/fromContent 序列化; id 由存储分配, 同一条记录 id 相同
 */
public abstract class BaseRecord {
    long id;

    public abstract RecordContent toContent();

    public abstract void fromContent(RecordContent recordContent);

    protected RecordContent newContent() {
        return new RecordContent();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return id != 0 && id == ((BaseRecord) o).id;
    }

    @Override
    public int hashCode() {
        return id != 0 ? (int) (id ^ (id >>> 32)) : System.identityHashCode(this);
    }
}
