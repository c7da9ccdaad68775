package com.media.zatashima.studio.drawing;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Path 클래스를 직렬화 하기 위해 사용
 * Path keeps its geometry outside Java serialization, so the calls that built it are kept and
 * made again when the path is read back.
 */
public class SerializablePath extends Path implements Serializable {
    private static final int MOVE = 0, LINE = 1, QUAD = 2;

    // Each call as its kind followed by its arguments.
    private final ArrayList<float[]> actions = new ArrayList<>();

    @Override
    public void moveTo(float x, float y) {
        actions.add(new float[]{MOVE, x, y});
        super.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        actions.add(new float[]{LINE, x, y});
        super.lineTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        actions.add(new float[]{QUAD, x1, y1, x2, y2});
        super.quadTo(x1, y1, x2, y2);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (float[] action : actions) {
            if (action[0] == MOVE) {
                super.moveTo(action[1], action[2]);
            } else if (action[0] == LINE) {
                super.lineTo(action[1], action[2]);
            } else {
                super.quadTo(action[1], action[2], action[3], action[4]);
            }
        }
    }
}
