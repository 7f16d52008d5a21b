/*
 * Numbers each node of an ad request flow, covering per-platform request, response and report
 * steps, with explicit codes 1 to 18.
 */
package com.ab.ads.constants;

/**
 * 广告请求流程中的节点类型（请求日志上报用）
 */
public enum AdNodeType {
    BellaLorNodeTypeABRequest(1),
    BellaLorNodeTypeABResponse(2),
    BellaLorNodeTypeGDTRequest(3),
    BellaLorNodeTypeGDTResponse(4),
    BellaLorNodeTypeTTRequest(5),
    BellaLorNodeTypeTTResponse(6),
    BellaLorNodeTypeBaiduRequest(7),
    BellaLorNodeTypeBaiduResponse(8),
    BellaLorNodeTypeKSRequest(9),
    BellaLorNodeTypeKSResponse(10),
    BellaLorNodeTypeGDTReportRequest(11),
    BellaLorNodeTypeGDTReportResponse(12),
    BellaLorNodeTypeTTReportRequest(13),
    BellaLorNodeTypeTTReportResponse(14),
    BellaLorNodeTypeBaiduReportRequest(15),
    BellaLorNodeTypeKSReportRequest(16),
    BellaLorNodeTypeKSReportResponse(17),
    BellaLorNodeTypeEnd(18);

    /**
     * Codes are fixed in the constants rather than taken from ordinal, so reordering constants
     * keeps each code; a new constant needs its own unused number.
     */
    private final int nodeType;

    AdNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public int getNodeType() {
        return nodeType;
    }
}
