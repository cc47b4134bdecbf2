/*
 * Mutable single-value box; it holds null until setValue is called.
 */
package cn.jiguang.verifysdk.ui;

class ValueHolder<T> {
    private T value;

    T getValue() {
        return value;
    }

    void setValue(T value) {
        this.value = value;
    }
}
