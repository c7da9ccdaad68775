package com.media.zatashima.studio.drawing;

import android.graphics.Path;

import java.io.Serializable;

/**
 * Path 클래스를 직렬화 하기 위해 사용
 */
public class SerializablePath extends Path implements Serializable {
}
