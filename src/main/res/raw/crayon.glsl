// Crayon: the colour is flattened by strength and dark edges found from the neighbouring texels
// (singleStepOffset apart) are drawn over it.
precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float strength;
uniform lowp int isPreview;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (isPreview == 1 && color.a == 0.0) discard;
    float l = dot(texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0)).rgb, W);
    float r = dot(texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, 0.0)).rgb, W);
    float t = dot(texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y)).rgb, W);
    float b = dot(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, singleStepOffset.y)).rgb, W);
    float edge = clamp(length(vec2(r - l, b - t)) * strength * 4.0, 0.0, 1.0);
    vec3 flat = floor(color.rgb * (4.0 + strength)) / (4.0 + strength);
    gl_FragColor = vec4(mix(flat, vec3(0.1), edge), color.a);
}
