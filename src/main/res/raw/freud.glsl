// Freud: grey pencil look; the random texture (inputImageTexture2) jitters the sample position by
// up to strength texels of the image size.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float inputImageTextureWidth;
uniform float inputImageTextureHeight;
uniform float strength;
uniform lowp int isPreview;
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (isPreview == 1 && color.a == 0.0) discard;
    vec2 noise = texture2D(inputImageTexture2, textureCoordinate).rg - 0.5;
    vec2 jitter = noise * strength / vec2(inputImageTextureWidth, inputImageTextureHeight);
    vec3 shifted = texture2D(inputImageTexture, textureCoordinate + jitter).rgb;
    float grey = dot(shifted, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(grey), color.a);
}
