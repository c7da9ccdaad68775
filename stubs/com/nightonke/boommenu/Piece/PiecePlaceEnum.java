// Stand-in for BoomMenu's com.nightonke.boommenu.Piece.PiecePlaceEnum (not served here): how many
// bars the closed menu button shows.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_3(3),
    HAM_4(4);

    final int count;

    PiecePlaceEnum(int count) {
        this.count = count;
    }

    public int pieceNumber() {
        return count;
    }
}
