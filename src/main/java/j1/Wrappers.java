/*
 * Holds one test_2 value in a public mutable field, set at construction.
 */
package j1;

import com.fasterxml.jackson.databind.test_2;

public interface Wrappers {
    class Wrapper implements Wrappers {
        public test_2 value;

        public Wrapper(test_2 myObj){
            this.value = myObj;
        }
    }
}
