# Layout "pmlist": nextday's list of tomorrow's trips. Designer script LS_pmlist places panel0
# (the list) and panel3 (the bottom bar).
# type|name|parent|left|top|width|height|extras
Panel|panel0|activity|0|0|-1|-1
Panel|panel3|activity|0|0|-1|70
