# Layout "tripview": tripdata's details of a trip. Designer script LS_tripview scales the views.
# type|name|parent|left|top|width|height|extras
Label|lblname|activity|10|10|300|30|textsize=20
Label|lblpd|activity|10|40|300|26|textsize=16
Label|lbltime|activity|10|66|300|26|textsize=16
Label|lbladdress|activity|10|92|300|26|textsize=16
Label|lblcity|activity|10|118|300|26|textsize=16
Label|lblphone|activity|10|144|300|26|textsize=16
Label|lblrdata|activity|10|176|300|160|textsize=14
