package unnamed;

/**
 * The shared words of the three block functions. Each field holds 32 independent bit lanes; the
 * functions read and rewrite them in place, so every function built on one instance sees the
 * others' results.
 */
final class CipherState {
    // Words of BitslicePermutation.
    int A, B, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, Y, Z, a, b, c, d, e, g, h,
        i, j, k, l, m, n, o, p, q, r, s, t, v, w, x, y, z, aA, aB, aC, aD, aE, aF, aH, aI, aJ, aK,
        aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag, ah,
        ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD, bE,
        bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc,
        bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bu, bv, bw, bx, by, bz, cA,
        cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq,
        cr, cs, ct, cu, cv, cw, cx, cy, cz;

    // Words of BitsliceCipherEngine.
    int w000, w001, w002, w003, w004, w005, w006, w007, w008, w009, w010, w011, w013, w014, w015,
        w016, w017, w018, w019, w020, w021, w022, w023, w024, w025, w026, w027, w028, w029, w031,
        w032, w033, w034, w035, w036, w037, w038, w039, w040, w041, w042, w044, w045, w047, w048,
        w049, w050, w052, w053, w054, w056, w057, w058, w059, w060, w061, w062, w063, w064, w065,
        w066, w067, w068, w069, w070, w071, w072, w073, w074, w075, w076, w077, w078, w079, w080,
        w081, w082, w084, w085, w086, w087, w088, w089, w091, w092, w093, w094, w095, w096, w097,
        w098, w099, w100, w101, w102, w103, w104, w105, w106, w107, w108, w110, w111, w112, w113,
        w114, w115, w116, w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128,
        w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143,
        w144, w145, w146, w147, w149, w150, w151, w152, w153, w154, w155, w157, w158, w159, w160,
        w161, w162, w163, w164;

    // Words of BlockTransformer.
    int x0, x1, x2, x3, x4, x5, x6, x8, x9, x10, x11, x12, x13, x14, x16, x17, x18, x20, x21, x22,
        x23, x24, x25, x26, x27, x28, x29, x30, x31, x32, x33, x34, x35, x36, x37, x38, x39, x40,
        x41, x42, x43, x44, x45, x46, x47, x49, x50, x51, x52, x53, x54, x55, x56, x58, x59, x60,
        x61, x62, x63, x64, x65, x66, x67, x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78,
        x79, x80, x81, x82, x83, x84, x85, x86, x87, x88, x89, x90, x91, x92, x93, x94, x95, x96,
        x97, x98, x99, x100, x101, x102, x103, x104, x105, x106, x107, x108, x109, x110, x111, x112,
        x113, x114, x115, x116, x117, x118, x119, x120, x121, x122, x123, x124, x125, x126, x127,
        x128, x129, x130, x131, x132, x133, x134, x135, x136, x137, x138, x139, x140, x141, x142,
        x143, x144, x145, x146, x147, x148, x149, x150, x151, x152, x153, x154, x155, x156, x157,
        x158, x159, x160, x161, x162, x163, x164;
}
