// Stand-in for RushORM's co.uk.rushorm.core.RushSearch (not served here): finds the stored objects
// of a class, oldest saved first.
package co.uk.rushorm.core;

import java.util.List;

public class RushSearch {
    public <T extends RushObject> List<T> find(Class<T> type) {
        return RushCore.getInstance().load(type);
    }
}
